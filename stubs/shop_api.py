#!/usr/bin/env python3
"""Stand-in for the shop's web API, which can't be had here. Serves on localhost:8765 (or the port
given) what RestClient asks, computed from catalog.json: countries, product feed, a product's
variants priced in the asked currency, a SKU's build information, and images/."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'catalog.json'), encoding='utf-8') as f:
    CATALOG = json.load(f)


class NotFound(Exception):
    pass


def find(items, key, value):
    for item in items:
        if str(item[key]).lower() == str(value).lower():
            return item
    raise NotFound('%s %s' % (key, value))


def rate(q):
    return find([c['Currency'] for c in CATALOG['Countries']], 'Code', q['currency'])['Rate']


def countries(q, base):
    return {'Countries': [dict(c, FlagUrl=base + 'images/flags/%s.png' % c['Code']) for c in CATALOG['Countries']]}


def products(q, base):
    find(CATALOG['Countries'], 'Code', q['country'])
    rate(q)
    return {'Products': [{'Id': p['Id'], 'Name': p['Name'], 'Categories': p['Categories'], 'ImageUrl': base + 'images/product.png'}
                         for p in CATALOG['Products']]}


def variants(q, base):
    product = find(CATALOG['Products'], 'Id', q['product'])
    options = {}
    for v in product['Variants']:
        for name, value in v['Options'].items():
            options.setdefault(name, []).append(value)
    return {'ProductVariants': [{'Sku': v['Sku'], 'Options': v['Options'],
                                 'PriceInfo': {'Price': round(v['Price'] * rate(q), 2), 'CurrencyCode': q['currency'].upper()}}
                                for v in product['Variants']],
            'ProductOptions': [{'Name': name, 'Values': values} for name, values in options.items()]}


def buildinfo(q, base):
    for product in CATALOG['Products']:
        for v in product['Variants']:
            if v['Sku'] == q['sku']:
                layers = [{'Type': t, 'Width': v.get('Width', 0), 'Height': v.get('Height', 0), 'OverlayImageUrl': base + 'images/overlay.png'}
                          for t in product.get('Layers', [])]
                return {'Options': [{'Spaces': [{'Layers': layers}]}]}
    raise NotFound('sku ' + q['sku'])


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlparse(self.path)
        path = url.path.strip('/')
        call = {'countries': countries, 'products': products, 'variants': variants, 'buildinfo': buildinfo}.get(path)
        try:
            if path.startswith('images/') and '..' not in path:
                with open(os.path.join(HERE, path), 'rb') as f:
                    self.answer(200, 'image/png', f.read())
            elif call is None:
                raise NotFound(path)
            else:
                body = call({k: v[0] for k, v in parse_qs(url.query).items()}, 'http://%s/' % self.headers['Host'])
                self.answer(200, 'application/json', json.dumps(body).encode('utf-8'))
        except KeyError as e:
            self.answer(400, 'text/plain', ('missing parameter %s' % e).encode('utf-8'))
        except (NotFound, OSError) as e:
            self.answer(404, 'text/plain', ('not found: %s' % e).encode('utf-8'))

    def answer(self, status, content_type, body):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print('shop API stand-in on http://localhost:%d/' % port, flush=True)
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
